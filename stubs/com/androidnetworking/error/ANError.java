// Stand-in for Fast Android Networking: request error. errorCode is the HTTP status (0 when no
// response came back), errorDetail one of the CONNECTION/RESPONSE/PARSE constants below.
package com.androidnetworking.error;

import okhttp3.Response;

public class ANError extends Exception {
    public static final String CONNECTION_ERROR = "connectionError";
    public static final String RESPONSE_FROM_SERVER_ERROR = "responseFromServerError";
    public static final String PARSE_ERROR = "parseError";

    private String errorBody;
    private int errorCode;
    private String errorDetail;
    private Response response;

    public ANError() {
    }

    public ANError(String message) {
        super(message);
    }

    public ANError(Throwable throwable) {
        super(throwable);
    }

    /**
     * These fields are set only through this constructor; the library's ANError also offers
     * setters for them, which this stub lacks.
     */
    public ANError(String errorDetail, int errorCode, String errorBody, Response response, Throwable cause) {
        super(cause);
        this.errorDetail = errorDetail;
        this.errorCode = errorCode;
        this.errorBody = errorBody;
        this.response = response;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public Response getResponse() {
        return response;
    }
}
