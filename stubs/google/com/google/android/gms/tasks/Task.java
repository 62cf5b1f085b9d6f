// Stand-in for Google Play services' Tasks (served only as an AAR that needs Play services): a task here is
// complete when it is made, and calls each listener at once.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<T>
{
    private final T result;
    private final Exception exception;

    /** A task that succeeded with result when exception is null, else failed with it. */
    public Task(T result, Exception exception)
    {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful()
    {
        return exception == null;
    }

    public <X extends Throwable> T getResult(Class<X> exceptionType) throws X
    {
        if (exceptionType.isInstance(exception)) throw exceptionType.cast(exception);
        if (exception != null) throw new IllegalStateException(exception);
        return result;
    }

    public Exception getException()
    {
        return exception;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener)
    {
        listener.onComplete(this);
        return this;
    }

    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener)
    {
        return addOnCompleteListener(listener);
    }
}
