package consent;

/** Starts the consent flow once the ad manager is set up (AdRequestState's request, run by StartupConsumer). */
public interface ConsentStarter {
    void start();
}
