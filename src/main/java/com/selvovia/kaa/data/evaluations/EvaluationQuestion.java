/*
 * Holds one evaluation question: its name, its prompt, its option labels and whether an answer is
 * required.
 */
package com.selvovia.kaa.data.evaluations;

import java.util.ArrayList;
import java.util.List;

public class EvaluationQuestion {
    private String name;
    private String prompt;
    private List<String> options;
    private boolean required;

    public EvaluationQuestion(String name, String prompt, List<String> options, boolean required) {
        this.name = name;
        this.prompt = prompt;
        // The options are copied, so later changes to the caller's list leave the question
        // unchanged; getOptions then exposes this copy.
        this.options = new ArrayList<>(options);
        this.required = required;
    }

    public String getName() {
        return name;
    }

    public String getPrompt() {
        return prompt;
    }

    /**
     * The list itself, which a caller may change.
     */
    public List<String> getOptions() {
        return options;
    }

    public boolean isRequired() {
        return required;
    }
}
