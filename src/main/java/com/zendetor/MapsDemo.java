package com.zendetor;

/**
 * The map of every unit, without the visitor's own position.
 */
public class MapsDemo extends MapsActivity {

    @Override
    protected void showVisitor() {
    }

    @Override
    protected String backStatus() {
        return "0";
    }
}
