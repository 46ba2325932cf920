package auth;

/**
 * One installation's stored entry as AnnotationHistory.build() assembles it: its id, registration
 * status, auth and refresh tokens, the token's lifetime and creation time in seconds, and the last
 * error message.
 */
public final class AuthToken {
    public final String installationId;
    public final RegistrationStatus registrationStatus;
    public final String authToken;
    public final String refreshToken;
    public final Long expiresInSecs;
    public final Long tokenCreationEpochInSecs;
    public final String errorMessage;

    public AuthToken(String installationId, RegistrationStatus registrationStatus, String authToken,
            String refreshToken, Long expiresInSecs, Long tokenCreationEpochInSecs, String errorMessage) {
        this.installationId = installationId;
        this.registrationStatus = registrationStatus;
        this.authToken = authToken;
        this.refreshToken = refreshToken;
        this.expiresInSecs = expiresInSecs;
        this.tokenCreationEpochInSecs = tokenCreationEpochInSecs;
        this.errorMessage = errorMessage;
    }

    /** True when the token's lifetime has run out at the given time. */
    public boolean isExpired(long nowInSecs) {
        return expiresInSecs == null || tokenCreationEpochInSecs == null
                || nowInSecs >= tokenCreationEpochInSecs + expiresInSecs;
    }
}
