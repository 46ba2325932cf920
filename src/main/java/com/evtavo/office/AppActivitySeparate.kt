package com.evtavo.office

/**
 * The office viewer started in a task of its own (MainActivity opens it with
 * FLAG_ACTIVITY_NEW_TASK); AppActivity2 tells it apart when it hands a path on.
 */
class AppActivitySeparate : AppActivity2()
