// Stand-in for an entry of the certificate transparency library's log list
// (com.appmattus.certificatetransparency.loglist, not on the class path), which the app's code names under
// the shrunk name a_2 only as the result type of a lookup; no member of it is used, so it has none.
package com.appmattus.certificatetransparency.loglist

class a_2
