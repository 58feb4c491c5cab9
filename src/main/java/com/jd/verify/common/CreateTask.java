/*
 * Runnable that asks the owning JSInterface's verify dialog to create itself, skipping a null
 * dialog and dropping any Throwable from create().
 */
package com.jd.verify.common;

class CreateTask implements Runnable {
    final JSInterface owner;

    CreateTask(JSInterface owner) { this.owner = owner; }


    @Override
    public void run() {
        try {
            if (owner.verifyDialog != null) {
                owner.verifyDialog.create();
            }
        } catch (Throwable ex) {
        }
    }
}
