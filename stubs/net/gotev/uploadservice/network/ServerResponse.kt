// Stand-in for Android Upload Service 4.x's ServerResponse (net.gotev:uploadservice): the server's answer to an upload.
package net.gotev.uploadservice.network

class ServerResponse(val code: Int, val body: ByteArray, val headers: Map<String, String>) {
    val bodyString: String
        get() = String(body, Charsets.UTF_8)
}
