/*
 * Classifies a feature vector by walking a binary tree held in parallel arrays, starting at node 0
 * and returning the value of the leaf it reaches.
 */
package com.welderex.wear;

/**
 * A binary decision tree stored in parallel arrays; nodes with threshold -2 are leaves.
 */
class DecisionTree {
    private int[] leftChild;
    private int[] rightChild;
    private double[] threshold;
    private int[] featureIndex;
    private int[] leafValue;

    public DecisionTree(int[] leftChild, int[] rightChild, double[] threshold, int[] featureIndex, int[] leafValue) {
        this.leftChild = leftChild;
        this.rightChild = rightChild;
        this.threshold = threshold;
        this.featureIndex = featureIndex;
        this.leafValue = leafValue;

    }

    public int predict(double[] featureVector) {
        return predictNode(featureVector, 0);
    }

    /**
     * Every child and feature index reached must be within its array, or an index exception is
     * thrown.
     */
    public int predictNode(double[] featureVector, int nodeIdx) {
        // 叶节点返回分类值
        if (threshold[nodeIdx] == -2) {
            return leafValue[nodeIdx];
        }
        // 否则递归向左/右子树
        double featureValue = featureVector[featureIndex[nodeIdx]];
        // Ties go left: with threshold 1.5 and a feature value of exactly 1.5, the walk continues
        // at that node's leftChild.
        if (featureValue <= threshold[nodeIdx]) {
            return predictNode(featureVector, leftChild[nodeIdx]);
        } else {
            return predictNode(featureVector, rightChild[nodeIdx]);
        }
    }
}
