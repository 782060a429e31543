// Stand-in for the TopOn (AnyThink) ads SDK's mediation request type: an empty class.
package com.anythink.core.api;

public class ATMediationRequestInfo {
}
