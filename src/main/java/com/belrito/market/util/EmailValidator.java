package com.belrito.market.util;

import java.util.regex.Pattern;

/**
 * Checks the form of an email address typed by the user (local part, "@", a domain with at least
 * one dot). It does not check that the address exists.
 */
public class EmailValidator {
    private static final Pattern EMAIL_PATTERN = Pattern.compile(
            "^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9\\-]+(\\.[A-Za-z0-9\\-]+)*\\.[A-Za-z]{2,}$");

    public static boolean isValid(String email) {
        return email != null && EMAIL_PATTERN.matcher(email).matches();
    }
}
