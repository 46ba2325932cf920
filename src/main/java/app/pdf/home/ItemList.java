/*
 * A raw ArrayList subtype with no members of its own, usable anywhere an ArrayList is.
 */
package app.pdf.home;

import java.util.ArrayList;

public final class ItemList extends ArrayList {
}
