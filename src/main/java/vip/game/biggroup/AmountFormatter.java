/*
 * Formats an int with a digit-group separator and keeps the sign in front.
 */
package vip.game.biggroup;

/**
 * Money amounts for display.
 */
public class AmountFormatter {

    /** Groups the digits by thousands with separator: (1234567, '.') gives "1.234.567". */
    public static String getDisplayAmount(int amount, char separator) {
        // Widening to long before Math.abs keeps Integer.MIN_VALUE positive, since an int abs of
        // it would stay negative.
        String digits = Long.toString(Math.abs((long) amount));
        StringBuilder sb = new StringBuilder();
        // lead is the length of the first group: 1234567 has 7 digits, so lead is 1 and separators
        // go before indices 1 and 4.
        int lead = digits.length() % 3;
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && (i - lead) % 3 == 0) {
                sb.append(separator);
            }
            sb.append(digits.charAt(i));
        }
        return amount < 0 ? "-" + sb : sb.toString();
    }
}
