/*
 * Declares an empty public class with no fields or methods.
 */
package com.velritec.fgsdk.http;

public class Response {
}
