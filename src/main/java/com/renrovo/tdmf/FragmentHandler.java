/*
 * Places fragments into one container and tracks which named context is on screen, publishing each
 * new context name through a subject that observers subscribe to. show adds a fragment under its
 * context tag and can push it onto the back stack. A pushed fragment's name is announced later by
 * onBackStackChanged; otherwise it is announced at once. The constructor registers the handler as
 * the manager's back stack listener, so onBackStackChanged runs after every stack change.
 */
package com.renrovo.tdmf;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.renrovo.reactive.IObservable;
import com.renrovo.reactive.ISubject;
import com.renrovo.reactive.Subject;
import com.renrovo.tdmf.interfaces.IFragmentHandler;

public class FragmentHandler implements IFragmentHandler, FragmentManager.OnBackStackChangedListener {

    private boolean isToAdd = true;
    private int placeHolderId;
    private FragmentManager fragmentManager;
    private ISubject<String> contextChangeNotifications;

    public boolean isToAdd() {
        return isToAdd;
    }

    public void setToAdd(boolean isToAdd) {
        this.isToAdd = isToAdd;
    }

    public FragmentHandler(FragmentManager fragmentManager, int placeHolderId) {
        this.fragmentManager = fragmentManager;
        this.placeHolderId = placeHolderId;
        this.contextChangeNotifications = new Subject<String>();
        fragmentManager.addOnBackStackChangedListener(this);
        isToAdd = true;
    }

    @Override
    public void show(Fragment fragment,  String context, boolean addToBackstack, boolean isNoNavigate) {

        final FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Pops the top entry only when the new fragment will itself be pushed and either the top
        // entry has the same context (other than home) or the caller asked for no navigation, so
        // the new page replaces the old one instead of stacking on it.
        if (shallBackstackBePop(context, isNoNavigate) && addToBackstack) {
            fragmentManager.popBackStack();
        }

        transaction.add(placeHolderId, fragment, context);

        if (addToBackstack) {
            transaction.addToBackStack(context);
        } else {
            // Without a back stack entry no change callback fires, so the context is announced
            // here directly.
            contextChangeNotifications.onNext(context);
        }
        // Lets the commit go through even after the activity has saved its state, at the cost of
        // losing it if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    private boolean shallBackstackBePop(String context, boolean isNoNavigate) {
        return isLastFragmentInTheStackOfTheSame(context) || isNoNavigate;
    }

    private boolean isLastFragmentInTheStackOfTheSame(String context) {
        boolean result = false;
        // This is -1 on an empty stack, which leaves the result false.
        int lastFragmentPosition = fragmentManager.getBackStackEntryCount() - 1;
        if (lastFragmentPosition >= 0) {
            // Names compare ignoring case, and home never counts as a repeat, so repeated home
            // pages stack; for example, top "News" with context "news" gives true, while top
            // "Home" with context "home" gives false.
            String lastContextInTheStack = fragmentManager.getBackStackEntryAt(lastFragmentPosition).getName().toLowerCase();
            if (lastContextInTheStack.equals(context.toLowerCase()) && !context.equalsIgnoreCase("home"))
                result = true;
        }
        return result;
    }

    @Override
    public IObservable<String> contextChangeNotifications() {
        return contextChangeNotifications;
    }

    @Override
    public void onBackStackChanged() {
        // An empty stack has no context to announce.
        if (fragmentManager.getBackStackEntryCount() == 0)
            return;

        // Two entries with the same context: drop the top one.
        if (fragmentManager.getBackStackEntryCount() == 2) {
            if (isDuplicateContext(fragmentManager)) {
                fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getId(),
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
        final int top = fragmentManager.getBackStackEntryCount() - 1;
        String name = fragmentManager.getBackStackEntryAt(top).getName();
        // The error screen stands for the page below it, whose transaction may have run in the
        // same batch.
        if ("Error".equalsIgnoreCase(name) && top > 0)
            name = fragmentManager.getBackStackEntryAt(top - 1).getName();
        // An error entry with nothing below it, or an entry with a null name, announces nothing.
        if (name != null && !name.equalsIgnoreCase("Error")) {
            contextChangeNotifications.onNext(name);
        }
    }

    @Override
    public void removeFragmentBeforeError(String context) {
    }

    /**
     * Compares the two bottom entries by exact, case-sensitive name, unlike the lower-cased check
     * used by show.
     */
    private boolean isDuplicateContext(FragmentManager fragmentManager) {
        String contextFirst = fragmentManager.getBackStackEntryAt(0).getName();
        String contextsecond = fragmentManager.getBackStackEntryAt(1).getName();

        return contextFirst != null && contextsecond != null
                && contextFirst.equals(contextsecond);
    }
}
