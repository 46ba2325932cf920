/*
 * Builds one table per enum that turns a constant's ordinal into a small case number for switch
 * statements: ParamType ARRAY, BOOL and INT map to 1, 2 and 3; DataKind APP_DATA and USER_DATA map
 * to 1 and 2; EventSource MOBILE_APP_INSTALL and CUSTOM map to 1 and 2. Constants not listed, such
 * as EventSource.OTHER, keep 0 and fall to a switch's default branch.
 */
package app.privacy;

/**
 * Ordinal lookup tables for switches over the enums of this package.
 */
public abstract class EnumSwitchMaps {
    public static final int[] $SwitchMap$app$privacy$ParamType;
    public static final int[] $SwitchMap$app$privacy$DataKind;
    public static final int[] $SwitchMap$app$privacy$EventSource;

    static {
        int[] paramTypes = new int[ParamType.values().length];
        // Each NoSuchFieldError catch lets the table still be built when a listed constant is
        // absent from the enum at run time.
        try {
            paramTypes[ParamType.ARRAY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            paramTypes[ParamType.BOOL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            paramTypes[ParamType.INT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$privacy$ParamType = paramTypes;
        int[] dataKinds = new int[DataKind.values().length];
        try {
            dataKinds[DataKind.APP_DATA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            dataKinds[DataKind.USER_DATA.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$privacy$DataKind = dataKinds;
        int[] eventSources = new int[EventSource.values().length];
        try {
            eventSources[EventSource.MOBILE_APP_INSTALL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            eventSources[EventSource.CUSTOM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$privacy$EventSource = eventSources;
    }
}
