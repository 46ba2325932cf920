/*
 * Receives a finished smart-action output so it can be opened, saved or shared.
 */
package com.sysafen.ezteditor.feature.smartactions;

public interface SmartActionsNavigator {
    void openSmartActionOutput(SmartActionOutput smartActionOutput);

    void saveSmartActionOutput(SmartActionOutput smartActionOutput);

    void shareSmartActionOutput(SmartActionOutput smartActionOutput);
}
