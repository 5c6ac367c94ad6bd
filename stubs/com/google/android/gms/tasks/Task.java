/*
 * Stand-in for com.google.android.gms.tasks.Task of Google Play services, whose served releases on
 * Maven Central need the old support libraries that only Google's repository has. Only the members
 * this project calls. Every task here is already complete (see Tasks).
 */
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    /** Throws RuntimeExecutionException around the failure of an unsuccessful task. */
    public abstract TResult getResult();

    /** Throws the failure itself when it is an exceptionType, else as getResult does. */
    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;

    public abstract Exception getException();

    /** The listener runs on the main thread, as with the real library. */
    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
