package emoji.widget;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

public final class EmojiTextViewHelper {
    private final HelperDelegate delegate;

    public EmojiTextViewHelper(TextView textView, boolean z) {
        util.Preconditions.checkNotNull(textView, "textView cannot be null");
        // With false, every call first checks androidx.emoji2.text.f_2.i(); with true, calls go
        // straight to the enabled delegate.
        if (!z) {
            this.delegate = new InitAwareDelegate(textView);
        } else {
            this.delegate = new EnabledTextViewDelegate(textView);
        }
    }

    public InputFilter[] filter(InputFilter[] inputFilterArr) {
        return this.delegate.filter(inputFilterArr);
    }

    public void refreshTransformation(boolean z) {
        this.delegate.refreshTransformation(z);
    }

    public void setEnabled(boolean z) {
        this.delegate.setEnabled(z);
    }

    abstract static class HelperDelegate {
        abstract InputFilter[] filter(InputFilter[] inputFilterArr);
        abstract void refreshTransformation(boolean z);
        abstract void setEnabled(boolean z);
    }

    private static class InitAwareDelegate extends HelperDelegate {
        private final EnabledTextViewDelegate delegate;

        InitAwareDelegate(TextView textView) {
            this.delegate = new EnabledTextViewDelegate(textView);
        }

        private boolean isEmojiNotReady() {
            return !androidx.emoji2.text.f_2.i();
        }

        @Override
        InputFilter[] filter(InputFilter[] inputFilterArr) {
            if (isEmojiNotReady()) {
                return inputFilterArr;
            }
            return this.delegate.filter(inputFilterArr);
        }

        @Override
        void refreshTransformation(boolean z) {
            if (isEmojiNotReady()) {
                return;
            }
            this.delegate.refreshTransformation(z);
        }

        /**
         * While isEmojiNotReady holds, only the flag is recorded and the view's filters and
         * transformation are left alone; later filter or refreshTransformation calls apply it.
         */
        @Override
        void setEnabled(boolean z) {
            if (isEmojiNotReady()) {
                this.delegate.setEnabledSilently(z);
            } else {
                this.delegate.setEnabled(z);
            }
        }
    }

    private static class EnabledTextViewDelegate extends HelperDelegate {
        private final EmojiFilter emojiFilter;
        private boolean enabled;
        private final TextView textView;

        EnabledTextViewDelegate(TextView textView) {
            this.textView = textView;
            this.enabled = true;
            this.emojiFilter = new EmojiFilter(this.textView);
        }

        /**
         * Matches only this delegate's own filter, by identity. The input array is never modified;
         * when the filter is absent a copy one longer is returned with it last, e.g. [a, b]
         * becomes [a, b, emojiFilter].
         */
        private InputFilter[] addEmojiFilter(InputFilter[] inputFilterArr) {
            InputFilter[] inputFilterArr2;
            int length = inputFilterArr.length;
            for (int i = 0; i < length; i++) {
                if (inputFilterArr[i] == this.emojiFilter) {
                    return inputFilterArr;
                }
            }
            inputFilterArr2 = new InputFilter[(inputFilterArr.length + 1)];
            System.arraycopy(inputFilterArr, 0, inputFilterArr2, 0, length);
            inputFilterArr2[length] = this.emojiFilter;
            return inputFilterArr2;
        }

        /**
         * Keys are the array indexes of every EmojiFilter, of any instance.
         */
        private SparseArray findEmojiFilters(InputFilter[] inputFilterArr) {
            SparseArray sparseArray = new SparseArray(1);
            int i = 0;
            while (i < inputFilterArr.length) {
                InputFilter inputFilter = inputFilterArr[i];
                if (inputFilter instanceof EmojiFilter) {
                    sparseArray.put(i, inputFilter);
                }
                i++;
            }
            return sparseArray;
        }

        /**
         * Removes every EmojiFilter by type, not just this delegate's, e.g. [a, E1, b, E2] becomes
         * [a, b]. Returns the same array when there is none.
         */
        private InputFilter[] removeEmojiFilters(InputFilter[] inputFilterArr) {
            SparseArray findEmojiFilters = findEmojiFilters(inputFilterArr);
            if (findEmojiFilters.size() == 0) {
                return inputFilterArr;
            }
            int length = inputFilterArr.length;
            InputFilter[] inputFilterArr2 = new InputFilter[(inputFilterArr.length - findEmojiFilters.size())];
            int i = 0;
            for (int i2 = 0; i2 < length; i2++) {
                if (findEmojiFilters.indexOfKey(i2) < 0) {
                    inputFilterArr2[i] = inputFilterArr[i2];
                    i++;
                }
            }
            return inputFilterArr2;
        }

        void setEnabledSilently(boolean z) {
            this.enabled = z;
        }

        private TransformationMethod unwrapTransformation(TransformationMethod transformationMethod) {
            // Unwraps one level only; anything that is not an EmojiTransformation, including null,
            // is returned as is.
            return (!(transformationMethod instanceof EmojiTransformation) || transformationMethod == null) ? transformationMethod : ((EmojiTransformation) transformationMethod).getWrappedMethod();
        }

        private void applyFilters() {
            InputFilter[] filters = this.textView.getFilters();
            this.textView.setFilters(filter(filters));
        }

        void updateTransformation() {
            TransformationMethod selectTransformation = selectTransformation(this.textView.getTransformationMethod());
            this.textView.setTransformationMethod(selectTransformation);
        }

        /**
         * Password transformations are never wrapped; null is not an EmojiTransformation, so it
         * gets wrapped.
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
        InputFilter[] filter(InputFilter[] inputFilterArr) {
            if (!this.enabled) {
                return removeEmojiFilters(inputFilterArr);
            }
            return addEmojiFilter(inputFilterArr);
        }

        @Override
        void refreshTransformation(boolean z) {
            if (z) {
                updateTransformation();
            }
        }

        @Override
        void setEnabled(boolean z) {
            this.enabled = z;
            updateTransformation();
            applyFilters();
        }

        TransformationMethod selectTransformation(TransformationMethod transformationMethod) {
            return this.enabled ? wrapTransformation(transformationMethod) : unwrapTransformation(transformationMethod);
        }
    }
}
