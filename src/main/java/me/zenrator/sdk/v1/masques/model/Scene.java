/*
 * Top-level scene read by Jackson: a list of Node entries plus a render type for video, with
 * unknown JSON keys skipped. The list is kept as given and is null if the key is absent; toString
 * prints only the nodes.
 */
package me.zenrator.sdk.v1.masques.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import me.zenrator.sdk.v1.shape.constant.RenderType;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Scene {
    private List<Node> nodes;
    private RenderType video_render_type;

    public List<Node> getNodes() {
        return nodes;
    }

    public void setNodes(List<Node> nodes) {
        this.nodes = nodes;
    }

    public RenderType getVideo_render_type() {
        return video_render_type;
    }

    public void setVideo_render_type(RenderType video_render_type) {
        this.video_render_type = video_render_type;
    }

    @Override
    public String toString() {
        return "Scene{" +
                "mNodes=" + nodes +
                '}';
    }
}
