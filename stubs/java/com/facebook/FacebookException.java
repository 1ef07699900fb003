// Stand-in for the Facebook SDK's FacebookException, which is not served here: the error a
// FacebookCallback may be given (the stand-in sign-in service reports none).
package com.facebook;

public class FacebookException extends RuntimeException {
}
