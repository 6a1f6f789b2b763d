/*
 * Runs one request as a Runnable: a JSON body built by manager is wrapped in a c, which is passed
 * with each address from k.b to the inherited a(...) until one call returns a non-null e. A
 * successful e is handed back to manager before the outcome is reported.
 */
package com.a.a.a;

import a.a.gd;
import a.a.ge;

import android.content.Context;

import com.a.a.k;

import org.json.JSONObject;

/**
 * Tries the request against each entry of k.b in turn. Every outcome, including a thrown
 * exception, ends with a b.reportOutcome call on manager.
 */
public class d extends ge implements Runnable
{

    final b manager;
    Context context;

    public d(b manager, Context context)
    {
        this.manager = manager;
        // Only the application context is kept, so the task does not hold on to the caller's own
        // context while it runs.
        this.context = context.getApplicationContext();
    }

    private void b()
    {
        JSONObject requestBody = manager.b(context);
        c request = new c(manager, requestBody);
        String urls[] = k.b;
        e result = null;
        // try each address until one of them answers
        for (int i = 0; i < urls.length; i++)
        {
            request.a(urls[i]);
            // One c is reused for every address; a null result moves on to the next entry, and if
            // every entry gives null the loop ends with result still null.
            result = (e) a(request, e.class);
            if (result != null)
            {
                break;
            }
        }
        // No answer and an answer whose b flag is false both report null; only a true b reports
        // result.a.
        if (result == null)
        {
            b.reportOutcome(manager, null);
        } else if (result.b)
        {
            // manager.e is optional; when set it receives c and d before manager.a and manager.b
            // run with the result.
            if (manager.e != null)
            {
                manager.e.a(result.c, result.d);
            }
            manager.a(context, result);
            manager.b(context, result);
            b.reportOutcome(manager, result.a);
        } else
        {
            b.reportOutcome(manager, null);
        }
    }

    @Override
    public boolean a()
    {
        return false;
    }

    @Override
    public void run()
    {
        try
        {
            b();
        }
        catch (Exception exception)
        {
            // Any exception from b(), including one from a manager call made after success, is
            // reported as null, so the caller still gets an outcome.
            b.reportOutcome(manager, null);
            gd.c("MobclickAgent", "reques update error", exception);
        }
    }
}
