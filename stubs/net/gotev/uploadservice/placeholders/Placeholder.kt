// Stand-in for Android Upload Service 4.x's Placeholder (net.gotev:uploadservice): tokens in notification texts that
// NotificationHandler replaces with the upload's values.
package net.gotev.uploadservice.placeholders

enum class Placeholder(val value: String) {
    ElapsedTime("[[ELAPSED_TIME]]"),
    Progress("[[PROGRESS]]");

    override fun toString() = value
}
