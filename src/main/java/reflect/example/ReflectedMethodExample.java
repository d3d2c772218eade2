/*
 * Shows ReflectedMethod in use: it targets the private greet(String) on an instance built with
 * "Hello", calls it twice and prints the member's info. The descriptor names greet's single String
 * parameter and its String return type.
 */
package reflect.example;

import reflect.method.ReflectedMethod;

/** Calls greet(String) on an instance of this class through a ReflectedMethod. */
public class ReflectedMethodExample {
    private final String greeting;

    public ReflectedMethodExample(String greeting) {
        this.greeting = greeting;
    }

    private String greet(String name) {
        return greeting + ", " + name + "! (" + name.length() + " letters)";
    }

    public static void main(String[] args) {
        ReflectedMethod method = new ReflectedMethod(new ReflectedMethodExample("Hello"), ReflectedMethodExample.class,
                "greet", "(Ljava/lang/String;)Ljava/lang/String;", 1) {};
        // Prints "Hello, Ada! (3 letters)".
        System.out.println(method.invoke("Ada"));
        System.out.println(method.invoke("Grace"));
        System.out.println("Info: " + method.getInfo());
    }
}
