package com.galvevex.incolor.manager;

import app.beautify.BeautifyRepository;

/**
 * The beautify resources of the colouring tools (decals and flames): the home screen drops lists
 * kept from an earlier home screen, so the online config read now wins, and loads both lists in
 * the background.
 */
public class ResourceRepository {
    private static final ResourceRepository INSTANCE = new ResourceRepository();

    public static ResourceRepository getInstance() {
        return INSTANCE;
    }

    public void prepare() {
        BeautifyRepository.getInstance().listCache.clear();
    }

    public void load() {
        BeautifyRepository.getInstance().loadDecalList(null);
        BeautifyRepository.getInstance().loadFlameList(null);
    }
}
