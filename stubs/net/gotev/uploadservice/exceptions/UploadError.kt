// Stand-in for Android Upload Service 4.x's upload exceptions (net.gotev:uploadservice): a server error answer and a user cancel.
package net.gotev.uploadservice.exceptions

import net.gotev.uploadservice.network.ServerResponse

class UploadError(val serverResponse: ServerResponse) : Exception("Upload error: HTTP ${serverResponse.code}")

class UserCancelledUploadException : Exception("User cancelled upload")
