// Stand-in for the color configuration of the Greenlight SDK's theme (not served), which the app's code
// builds under the shrunk name cr.b_2 from a cr.c_2 color set.
package cr

class b_2(val colors: c_2)
