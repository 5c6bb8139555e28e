/*
 * One criterion or filter entry; the list shows its title.
 */
package com.dalnobex.event.networking.b2b.onboarding.response

class MatchMaking(val title: String)
