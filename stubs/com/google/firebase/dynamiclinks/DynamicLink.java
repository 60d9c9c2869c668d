// Stand-in for Firebase Dynamic Links' DynamicLink and its builders
// (com.google.firebase:firebase-dynamic-links): the short link is computed locally from the long link.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DynamicLink {

    public static class Builder {
        private Uri link;
        private String domain;
        private AndroidParameters androidParameters;
        private SocialMetaTagParameters socialMetaTagParameters;

        Builder() {
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDynamicLinkDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            this.androidParameters = androidParameters;
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters socialMetaTagParameters) {
            this.socialMetaTagParameters = socialMetaTagParameters;
            return this;
        }

        /** https://<domain>/<code>, the code computed from the long link and its parameters. */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            String base = domain.contains("://") ? domain : "https://" + domain;
            Uri.Builder longLink = Uri.parse(base).buildUpon().appendQueryParameter("link", String.valueOf(link));
            if (androidParameters != null) {
                longLink.appendQueryParameter("amv", String.valueOf(androidParameters.minimumVersion));
            }
            if (socialMetaTagParameters != null) {
                longLink.appendQueryParameter("st", socialMetaTagParameters.title)
                        .appendQueryParameter("sd", socialMetaTagParameters.description)
                        .appendQueryParameter("si", String.valueOf(socialMetaTagParameters.imageUrl));
            }
            // The short code is a hash of the long link computed here, so the same link and
            // parameters always give the same short link. In Firebase, the Dynamic Links service
            // issues the code instead.
            String code = Long.toString(longLink.build().toString().hashCode() & 0xffffffffL, 36);
            // This Task is already complete when returned and cannot fail for network reasons.
            // Firebase's version sends the request to its service, and its Task completes later or
            // fails.
            return Tasks.forResult(new ShortDynamicLink(Uri.parse(base + "/" + code)));
        }
    }

    public static class AndroidParameters {
        final int minimumVersion;

        AndroidParameters(int minimumVersion) {
            this.minimumVersion = minimumVersion;
        }

        public static class Builder {
            private int minimumVersion;

            public Builder setMinimumVersion(int minimumVersion) {
                this.minimumVersion = minimumVersion;
                return this;
            }

            public AndroidParameters build() {
                return new AndroidParameters(minimumVersion);
            }
        }
    }

    public static class SocialMetaTagParameters {
        final String title;
        final String description;
        final Uri imageUrl;

        SocialMetaTagParameters(String title, String description, Uri imageUrl) {
            this.title = title;
            this.description = description;
            this.imageUrl = imageUrl;
        }

        public static class Builder {
            private String title;
            private String description;
            private Uri imageUrl;

            public Builder setTitle(String title) {
                this.title = title;
                return this;
            }

            public Builder setDescription(String description) {
                this.description = description;
                return this;
            }

            public Builder setImageUrl(Uri imageUrl) {
                this.imageUrl = imageUrl;
                return this;
            }

            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters(title, description, imageUrl);
            }
        }
    }
}
