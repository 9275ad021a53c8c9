/*
 * Callback contract receiving a built response together with the request data it answers.
 */
package app.http.listener;

import app.http.model.RequestData;
import app.http.model.Response2;

public interface ResponseHandler {
    void onResponse(Response2 response, RequestData requestData);

}
