/*
 * Request kinds: POSTFILE sends multipart, DOWNLOAD saves the body to file.
 */
package com.solmelio.gansu.common.net.request.param;

public enum HttpMethod {
    GET, POST, POSTFILE, DOWNLOAD
}
