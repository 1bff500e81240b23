// Stand-in for B4A's DateUtils code module: the app names it as a module and calls none of its
// members.
package b4a.example;

public class dateutils {
}
