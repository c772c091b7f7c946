/*
 * A Date subclass that adds no members of its own.
 */
package RalsaTor;

import java.util.Date;

public final class SqlDate extends Date {
}
