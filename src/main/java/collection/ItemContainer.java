/*
 * An iterable container that creates new DocumentState entries and appends them.
 */
package collection;

import doc.model.DocumentState;

public interface ItemContainer extends Iterable{
    DocumentState addEntry();
}
