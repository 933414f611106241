package unnamed;

/**
 * Waits on the calling thread.
 */
final class TimerService {
    private static TimerService instance;

    static TimerService getInstance() {
        if (instance == null) {
            instance = new TimerService();
        }
        return instance;
    }

    /**
     * Waits the given number of milliseconds.
     */
    final void delay(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }
}
