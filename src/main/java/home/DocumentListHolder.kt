package home

/**
 * Holder of the v3 home screen's document list view. MainActivity keeps a field of this type but
 * never sets or reads it, so the class has no members.
 */
class DocumentListHolder
