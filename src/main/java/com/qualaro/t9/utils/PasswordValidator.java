package com.qualaro.t9.utils;

import java.util.regex.Pattern;

/**
 * Password rules of the login, password and user screens.
 */
public class PasswordValidator {
    private static final Pattern LETTER = Pattern.compile("[A-Za-z]");
    private static final Pattern DIGIT = Pattern.compile("[0-9]");
    private static final Pattern SPECIAL = Pattern.compile("[^A-Za-z0-9]");

    /** At least one letter and one digit. */
    public static boolean hasLetterAndDigit(String password) {
        return password != null && LETTER.matcher(password).find() && DIGIT.matcher(password).find();
    }

    /** 8 to 16 characters with a letter, a digit and at least one special character such as ~ or !. */
    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= 8 && password.length() <= 16
                && hasLetterAndDigit(password) && SPECIAL.matcher(password).find();
    }

    public static boolean isValid(String password) {
        return isValidPassword(password);
    }
}
