/*
 * A SimpleDateFormat subclass whose constructors pass straight to the superclass.
 */
package RalsaTor;

import java.text.SimpleDateFormat;

public final class SqlDateFormat extends SimpleDateFormat {
    public SqlDateFormat() {
    }

    public SqlDateFormat(String pattern) {
        super(pattern);
    }
}
