/*
 * Every static check returns true when the input passes, except isPasswordMismatch, which returns
 * true on failure. Null strings fail the email, mobile and name checks.
 */
package com.priladex.app.utils;

import android.util.Patterns;

/**
 * Input checks of the sign-up, profile, contact and payout forms.
 */
public class Validator {

    private static final int MIN_PASSWORD_LENGTH = 6;
    private static final int MAX_DESCRIPTION_LENGTH = 250;

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Exactly ten digits, with no prefix or separators.
     */
    public static boolean isValidMobile(String mobile) {
        // For example 9876543210 passes, while +919876543210 and 98765 43210 fail, because matches
        // requires the whole string to be digits.
        return mobile != null && mobile.matches("\\d{10}");
    }

    /**
     * Letters and spaces only, at least one character.
     */
    public static boolean isValidName(String name) {
        // \p{L} accepts letters of any script, so accented names pass; digits, hyphens and
        // apostrophes fail.
        return name != null && name.matches("[\\p{L} ]+");
    }

    public static boolean isValidPasswordLength(int length) {
        // A length of 6 passes and 5 fails.
        return length >= MIN_PASSWORD_LENGTH;
    }

    public static boolean isPasswordMismatch(String password, String retypePassword) {
        // password must not be null. retypePassword may be null and then counts as a mismatch.
        return !password.equals(retypePassword);
    }

    public static boolean isValidDescriptionLength(int length) {
        // 250 passes and 251 fails. Zero passes, so an empty description is accepted.
        return length <= MAX_DESCRIPTION_LENGTH;
    }
}
