// Stand-in for protobuf-lite GeneratedMessageLite: messages filled through a copy-on-write builder.
package com.google.protobuf;

public abstract class GeneratedMessageLite implements Cloneable {
    public static class Builder {
        public GeneratedMessageLite instance;
        private boolean built;

        public Builder(GeneratedMessageLite instance) { this.instance = instance; }

        public void copyOnWrite() {
            if (!built) return;
            try {
                instance = (GeneratedMessageLite) instance.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
            built = false;
        }

        /**
         * Unlike protobuf, build here never checks that required fields are set and never throws.
         */
        public GeneratedMessageLite build() {
            built = true;
            return instance;
        }
    }
}
