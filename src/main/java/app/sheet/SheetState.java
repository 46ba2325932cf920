/*
 * Sheet states: settled Open and Close, plus the ongoing Opening and Closing.
 */
package app.sheet;

public enum SheetState {
    Open, Close, Opening, Closing;
}
