package app.task3;

import runtime.TaskRuntime;

import storage.Store;

import clients.Client;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import requests.Request;

import ads.AdResult;

/**
 * Holds what a scheduler needs. The logger is named after TaskRuntime, not after this class.
 */
public final class TaskRunner implements TaskScheduler {
    public static final Logger LOGGER = Logger.getLogger(TaskRuntime.class.getName());
    public final AdResult config;
    public final Executor executor;
    public final Client client;
    public final Store store;
    public final Request request;

    public TaskRunner(Executor executor, Store store, AdResult config, Client client, Request request) {
        this.executor = executor;
        this.store = store;
        this.config = config;
        this.client = client;
        this.request = request;
    }
}
