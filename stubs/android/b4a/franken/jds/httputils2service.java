// Stand-in for B4A's HttpUtils2 service module, which B4A compiles into the app's package: the
// app names it as a module and calls none of its members.
package b4a.franken.jds;

public class httputils2service {
}
