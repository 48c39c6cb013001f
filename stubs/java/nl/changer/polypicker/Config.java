// Stand-in for the poly-picker library's Config (nl.changer.polypicker), which is not served:
// the picker's settings, with the members the app calls. Only the selection limit is used.
package nl.changer.polypicker;

public class Config {
    final int selectionLimit;

    private Config(Builder builder) {
        selectionLimit = builder.selectionLimit;
    }

    public static class Builder {
        int selectionLimit = Integer.MAX_VALUE;

        public Builder setTabBackgroundColor(int colorRes) {
            return this;
        }

        public Builder setTabSelectionIndicatorColor(int colorRes) {
            return this;
        }

        public Builder setCameraButtonColor(int colorRes) {
            return this;
        }

        public Builder setSelectionLimit(int limit) {
            selectionLimit = limit;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
