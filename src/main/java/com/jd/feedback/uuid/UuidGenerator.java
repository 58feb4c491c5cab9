/*
 * Builds the device UUID with a chain of strategies (device ID, MAC, BackupStrategy,
 * FallbackStrategy), each adding at most one part until two exist, and reuses a complete chain's
 * result later. A chain that ran out of strategies short of two parts is rebuilt and rerun on the
 * next call.
 */
package com.jd.feedback.uuid;

import android.util.Log;

import java.util.ArrayList;

public class UuidGenerator {

    /**
     * Read and written only inside the class lock; a complete chain is never replaced.
     */
    private static volatile UuidChainState chain;

    public static String getUuid() {
        synchronized (UuidGenerator.class) {
            if (chain == null || !chain.isComplete()) {
                synchronized (UuidGenerator.class) {
                    if (chain == null || !chain.isComplete()) {
                        UuidBuilder builder = new UuidBuilder();
                        chain = new UuidChainState();
                        // proceed recurses: each strategy adds its part and calls proceed again,
                        // stopping at two parts or at the end of the list.
                        return chain.proceed(builder).toString();
                    }
                }
            }
            return chain.uuidString();
        }
    }

    /**
     * 责任链
     */
    private static class UuidChainState implements UuidHolder {

        /**
         * Shared by every chain instance; each instance walks it with its own index.
         */
        private static ArrayList<UuidStrategy> strategies = new ArrayList<>();

        static {
            strategies.add(new ImeiStrategy());
            strategies.add(new MacStrategy());
            strategies.add(new BackupStrategy());
            strategies.add(new FallbackStrategy());
        }

        private UuidBuilder uuid;
        private int index;

        public UuidChainState() {
            this.index = 0;
        }

        @Override
        public UuidBuilder getUuid() {
            return uuid;
        }

        @Override
        public UuidBuilder proceed(UuidBuilder entry) {
            uuid = entry;
            if (isComplete()) {
                return uuid;
            } else {
                // Reached when every strategy has run with fewer than two parts; the partial
                // builder still yields a UUID string.
                if (index >= strategies.size()) {
                    Log.wtf("UUID", "May Untrustworthy!");
                    return uuid;
                }
                return strategies.get(index++).generate(this);
            }
        }

        boolean isComplete() {
            return uuid != null && uuid.isComplete();
        }

        public String uuidString() {
            return uuid.toString();
        }
    }
}
