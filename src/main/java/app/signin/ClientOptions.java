/*
 * Immutable option set for the sign-in API whose fields are all fixed at false or null, whatever
 * the constructor receives. DEFAULT is the shared instance, and because the values are fixed,
 * every instance carries the same state.
 */
package app.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

public final class ClientOptions implements Api.ApiOptions {
   public static final ClientOptions DEFAULT = new ClientOptions(false, false, null, false, null, null, false, null, null, null);
   private final boolean hasScopes;
   private final boolean idTokenRequested;
   private final boolean offlineAccess;
   private final String accountName;
   private final String hostedDomain;
   private final String serverClientId;
   private final boolean forceCodeExchange;
   private final Long retryCount;
   private final Long timeoutMillis;

   // every option takes its default value; the arguments are ignored
   ClientOptions(boolean offlineAccessArg, boolean idTokenRequestedArg, String accountNameArg, boolean forceCodeExchangeArg, String hostedDomainArg, String serverClientIdArg, boolean hasScopesArg, Long retryCountArg, Long timeoutMillisArg, ExtraOptions extras) {
      this.offlineAccess = false;
      this.forceCodeExchange = false;
      this.accountName = null;
      this.idTokenRequested = false;
      this.serverClientId = null;
      this.hostedDomain = null;
      this.hasScopes = false;
      this.timeoutMillis = null;
      this.retryCount = null;
   }

   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof ClientOptions)) {
         return false;
      } else {
         // Any two ClientOptions instances compare equal, because after the type check this only
         // compares null with null.
         return Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null);
      }
   }

   @Override
   public final int hashCode() {
      // The hash comes from a constant array, so all instances share one hash code, consistent
      // with equals treating them all as equal.
      Object[] values = new Object[]{false, false, null, false, false, null, null, null, null};
      return Objects.hashCode(values);
   }
}
