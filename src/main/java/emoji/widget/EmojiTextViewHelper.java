/*
 * Keeps a TextView's emoji support in step with an enabled flag. When the flag is on, an
 * EmojiFilter is added to the input filters and the transformation method is wrapped in an
 * EmojiTransformation. When it is off, emoji filters are removed and that wrapper is peeled off.
 * The outer class only forwards to its delegate. The enabled delegate holds the flag and does the
 * work, while the init-aware one forwards only once EmojiCompat is configured and otherwise stores
 * the flag alone or returns input unchanged.
 */
package emoji.widget;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

public final class EmojiTextViewHelper {
    private final HelperDelegate delegate;

    public EmojiTextViewHelper(TextView textView, boolean expectInitializedEmojiCompat) {
        androidx.core.util.Preconditions.checkNotNull(textView, "textView cannot be null");
        // With false, every call first checks androidx.emoji2.text.EmojiCompat.isConfigured(); with true, calls go
        // straight to the enabled delegate.
        if (!expectInitializedEmojiCompat) {
            this.delegate = new InitAwareDelegate(textView);
        } else {
            this.delegate = new EnabledTextViewDelegate(textView);
        }
    }

    /**
     * The TextView is not changed here; the caller must set the returned array.
     */
    public InputFilter[] filter(InputFilter[] filters) {
        return this.delegate.filter(filters);
    }

    /**
     * With true, the transformation method is chosen again from the current enabled flag; with
     * false, nothing happens.
     */
    public void refreshTransformation(boolean refresh) {
        this.delegate.refreshTransformation(refresh);
    }

    public void setEnabled(boolean enabled) {
        this.delegate.setEnabled(enabled);
    }

    abstract static class HelperDelegate {
        abstract InputFilter[] filter(InputFilter[] filters);
        abstract void refreshTransformation(boolean refresh);
        abstract void setEnabled(boolean enabled);
    }

    private static class InitAwareDelegate extends HelperDelegate {
        private final EnabledTextViewDelegate delegate;

        InitAwareDelegate(TextView textView) {
            this.delegate = new EnabledTextViewDelegate(textView);
        }

        private boolean isEmojiNotReady() {
            return !androidx.emoji2.text.EmojiCompat.isConfigured();
        }

        @Override
        InputFilter[] filter(InputFilter[] filters) {
            if (isEmojiNotReady()) {
                return filters;
            }
            return this.delegate.filter(filters);
        }

        @Override
        void refreshTransformation(boolean refresh) {
            if (isEmojiNotReady()) {
                return;
            }
            this.delegate.refreshTransformation(refresh);
        }

        @Override
        void setEnabled(boolean enabled) {
            if (isEmojiNotReady()) {
                // Until EmojiCompat is configured, only the flag is stored and the TextView's
                // filters and transformation are left as they are. Later filter and refresh calls
                // then act on that flag.
                this.delegate.setEnabledSilently(enabled);
            } else {
                this.delegate.setEnabled(enabled);
            }
        }
    }

    private static class EnabledTextViewDelegate extends HelperDelegate {
        private final EmojiFilter emojiFilter;
        /**
         * Starts true, so the first filter call adds the emoji filter.
         */
        private boolean enabled;
        private final TextView textView;

        EnabledTextViewDelegate(TextView textView) {
            this.textView = textView;
            this.enabled = true;
            // There is one filter per delegate, and addEmojiFilter recognises it by identity.
            this.emojiFilter = new EmojiFilter(this.textView);
        }

        /**
         * Example: [A, B] yields a new array [A, B, E] and leaves the input untouched. If this
         * delegate's own filter E is already present, the same array is returned. A different
         * EmojiFilter instance does not match the identity test.
         */
        private InputFilter[] addEmojiFilter(InputFilter[] filters) {
            InputFilter[] newFilters;
            int length = filters.length;
            for (int i = 0; i < length; i++) {
                if (filters[i] == this.emojiFilter) {
                    return filters;
                }
            }
            newFilters = new InputFilter[(filters.length + 1)];
            System.arraycopy(filters, 0, newFilters, 0, length);
            newFilters[length] = this.emojiFilter;
            return newFilters;
        }

        /**
         * Maps each index holding any EmojiFilter instance to that filter; removeEmojiFilters uses
         * the keys to decide which slots to drop.
         */
        private SparseArray findEmojiFilters(InputFilter[] filters) {
            SparseArray sparseArray = new SparseArray(1);
            int i = 0;
            while (i < filters.length) {
                InputFilter inputFilter = filters[i];
                if (inputFilter instanceof EmojiFilter) {
                    sparseArray.put(i, inputFilter);
                }
                i++;
            }
            return sparseArray;
        }

        /**
         * Example: [A, E1, B, E2] finds indices 1 and 3 and returns the new array [A, B], keeping
         * the order. With no emoji filter present, the input array itself is returned.
         */
        private InputFilter[] removeEmojiFilters(InputFilter[] filters) {
            SparseArray emojiFilters = findEmojiFilters(filters);
            if (emojiFilters.size() == 0) {
                return filters;
            }
            int length = filters.length;
            InputFilter[] newFilters = new InputFilter[(filters.length - emojiFilters.size())];
            int kept = 0;
            for (int i = 0; i < length; i++) {
                if (emojiFilters.indexOfKey(i) < 0) {
                    newFilters[kept] = filters[i];
                    kept++;
                }
            }
            return newFilters;
        }

        void setEnabledSilently(boolean enabled) {
            this.enabled = enabled;
        }

        /**
         * An EmojiTransformation gives back the method it wraps; anything else, null included, is
         * returned as is.
         */
        private TransformationMethod unwrapTransformation(TransformationMethod transformationMethod) {
            return (!(transformationMethod instanceof EmojiTransformation) || transformationMethod == null) ? transformationMethod : ((EmojiTransformation) transformationMethod).getWrappedMethod();
        }

        private void applyFilters() {
            // Reads the current filters, passes them through filter and writes the result back,
            // adding or removing emoji filters according to the flag.
            this.textView.setFilters(filter(this.textView.getFilters()));
        }

        void updateTransformation() {
            this.textView.setTransformationMethod(selectTransformation(this.textView.getTransformationMethod()));
        }

        /**
         * Password transformations stay unwrapped, and null is wrapped too, giving an
         * EmojiTransformation around null.
         */
        private TransformationMethod wrapTransformation(TransformationMethod transformationMethod) {
            if (transformationMethod instanceof EmojiTransformation) {
                return transformationMethod;
            }
            if (transformationMethod instanceof PasswordTransformationMethod) {
                return transformationMethod;
            }
            return new EmojiTransformation(transformationMethod);
        }

        @Override
        InputFilter[] filter(InputFilter[] filters) {
            if (!this.enabled) {
                return removeEmojiFilters(filters);
            }
            return addEmojiFilter(filters);
        }

        @Override
        void refreshTransformation(boolean refresh) {
            if (refresh) {
                updateTransformation();
            }
        }

        @Override
        void setEnabled(boolean enabled) {
            // The flag is set first because both following calls read it, through
            // selectTransformation and filter.
            this.enabled = enabled;
            updateTransformation();
            applyFilters();
        }

        TransformationMethod selectTransformation(TransformationMethod transformationMethod) {
            return this.enabled ? wrapTransformation(transformationMethod) : unwrapTransformation(transformationMethod);
        }
    }
}
