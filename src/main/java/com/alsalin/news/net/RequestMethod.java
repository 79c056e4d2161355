/*
 * HTTP verbs BaseRequest.execute uses to pick the client call.
 */
package com.alsalin.news.net;

public enum RequestMethod {
    GET, POST, PUT, DELETE
}
