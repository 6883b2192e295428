// Stand-in for the Tencent QQ sign-in SDK's error value, no network; the stand-in never fails.
package com.tencent.tauth;

/**
 * Has no fields, unlike the real class's errorCode, errorMessage and errorDetail.
 */
public class UiError {
}
