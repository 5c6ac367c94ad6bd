/*
 * Stand-in for com.google.android.gms.tasks.RuntimeExecutionException of Google Play services
 * (see Task): what getResult throws for a failed task.
 */
package com.google.android.gms.tasks;

public class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
