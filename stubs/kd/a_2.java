package kd;

/**
 * Stand-in for the listener of an outside rating-dialog library (obfuscated as kd.a_2), with the
 * callbacks app.dialog.RatingPrompt implements: a() closed without rating, b() failed, c() rated
 * low, d() rated high, e() shown, f() feedback text.
 */
public interface a_2 {
    void a();

    void b(Throwable error);

    void c(int stars);

    void d(int stars);

    void e();

    void f(String a, String b, String c);
}
