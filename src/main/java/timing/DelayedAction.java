/*
 * Declares a single pause for a given amount in a given time unit.
 */
package timing;

import java.util.concurrent.TimeUnit;

@Deprecated
public interface DelayedAction {

    void pauseFor(long amount, TimeUnit timeUnit);

}
