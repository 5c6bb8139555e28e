/*
 * Request bodies that Gson serialises for the two POST calls of B2BApi.
 */
package com.dalnobex.event.networking.b2b.onboarding.request

class UserInterestRequest(val token: String, val editionId: Int, val interests: List<String>)

class UserInterestAndProfile(val token: String, val editionId: Int, val interests: List<String>, val profile: String)
